/*
 * Interactive validation loop over a list of metadata. The metadata are kept in input order in a
 * map from each metadata to its warnings, where null means the warnings must be recomputed. Each
 * pass recomputes the null entries through the subclass's updateWarningsFor, then resolves the
 * first queued metadata. If every warning can be ignored, either because its id was already
 * ignored or because askForCommand says so, the metadata leaves the queue. Otherwise the subclass
 * edits it and its warnings are marked stale. validate returns only when the queue is empty.
 */
package it.solvario.jmuc.business;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MetadataValidator implements IMetadataValidator
{
  /**
   * Answers from askForCommand: skip this one warning, skip every warning with the same id from
   * now on, or edit the metadata.
   */
  public enum Command { IGNORE_THIS_WARNING, IGNORE_ALL_WARNINGS_OF_THIS_TYPE, EDIT_METADATA };

  /**
   * Ids chosen for ignore-all during this run. They are checked before the user is asked.
   */
  private final Set<String> ignoredWarningIds = new HashSet<String>();

  /**
   * LinkedHashMap keeps the input order, so metadata are handled first to last. A null value marks
   * warnings that are stale or not yet computed.
   */
  private final Map<Metadata, List<Warning>> queue = new LinkedHashMap<Metadata, List<Warning>>();

  public MetadataValidator(List<Metadata> metadataList)
  {
    for (Metadata metadata : metadataList) {
      queue.put(metadata, null);  //i warnings vengono aggiornati al primo ciclo
    }
  }

  public void validate()
  {
    boolean done;
    while (!queue.isEmpty()) {
      // Recomputes before picking, so the first entry has a fresh list when resolve reads it,
      // provided updateWarningsFor returned one for it.
      updateWarnings();

      Metadata first = getFirstMetadataInQueue();
      
      done = resolve(first);

      // When not done, the same metadata stays first and is checked again on the next pass.
      if(done)
        queue.remove(first);
    }
  }

  private Metadata getFirstMetadataInQueue() {
    return queue.keySet().iterator().next();
  }

  private boolean resolve(Metadata metadata)
  {
    List<Warning> warnings = queue.get(metadata);

    if (warnings.isEmpty())
      return true;

    // Stops at the first warning that cannot be ignored. A warning answered with
    // IGNORE_THIS_WARNING is asked about again after the edit, because its id is not stored and
    // the list is recomputed.
    for (Warning warning : warnings) {
      if(! canIgnore(warning)) {
        // Edits the metadata the warning points to, then marks the queued metadata stale so its
        // warnings are recomputed on the next pass.
        edit(warning.metadata);
        markForWarningsUpdate(metadata);
        return false;
      }
    }

    return true;
  }

  void updateWarnings() {
    List<Metadata> metadataNeedingUpdate = getMetadataThatNeedAWarningsUpdate();
    Map<Metadata,List<Warning>> updatedWarnings = updateWarningsFor(metadataNeedingUpdate);

    // For a metadata already in the map, put only replaces the value, so it keeps its place in the
    // queue. Metadata that were not queued would be appended at the end.
    for (Metadata metadata : updatedWarnings.keySet())
      queue.put(metadata, updatedWarnings.get(metadata));
  }

  private List<Metadata> getMetadataThatNeedAWarningsUpdate() {
    List<Metadata> metadataNeedingUpdate = new LinkedList<Metadata>();
    for (Metadata metadata : queue.keySet())
      if(queue.get(metadata)==null)
        metadataNeedingUpdate.add(metadata);
    return metadataNeedingUpdate;
  }

  private void markForWarningsUpdate(Metadata metadata) {
    queue.put(metadata, null);
  }


  protected abstract Map<Metadata, List<Warning>> updateWarningsFor(List<Metadata> metadataList);

  protected abstract void edit(Metadata metadata);

  protected abstract Command askForCommand(Warning warning);


  private void ignore(String warningId)
  {
    ignoredWarningIds.add(warningId);
  }

  private boolean canIgnore(Warning warning) {
    if(canBeIgnored(warning))
      return true;

    Command command = askForCommand(warning);

    // A null command throws NullPointerException at the switch.
    switch (command) {
      case EDIT_METADATA:
        return false;
      // Falls through after recording the id, so both ignore commands return true.
      case IGNORE_ALL_WARNINGS_OF_THIS_TYPE:
        ignore(warning.id);
      case IGNORE_THIS_WARNING:
        return true;
      default:
        throw new RuntimeException("Unreachable code in MetadataValidator");
    }
  }

  /**
   * Every queued entry must have a computed list, as is the case during askForCommand. addAll on a
   * null entry throws NullPointerException.
   */
  protected List<Warning> getQueuedWarningsWithId(String warningId)
  {
    List<Warning> result = new LinkedList<Warning>();
    for (Warning warning : getAllWarnings()) {
      if(warning.id.equals(warningId))
        result.add(warning);
    }
    return result;
  }

  private List<Warning> getAllWarnings() {
    List<Warning> result = new LinkedList<Warning>();
    for (Metadata metadata : queue.keySet()) {
      result.addAll(queue.get(metadata));
    }
    return result;
  }


  private boolean canBeIgnored(Warning warning)
  {
    return ignoredWarningIds.contains(warning.id);
  }
}
