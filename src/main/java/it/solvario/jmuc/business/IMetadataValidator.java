/*
 * Single entry point that runs validation over a set of metadata.
 */
package it.solvario.jmuc.business;

public interface IMetadataValidator
{
  void validate();
}
