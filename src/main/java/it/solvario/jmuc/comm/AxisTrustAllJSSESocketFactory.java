/*
 * Replaces the Axis JSSE factory's inherited SSL socket factory with one taken from a new "SSL"
 * context, initialized with null key and trust managers and a fresh SecureRandom.
 */
package it.solvario.jmuc.comm;

import javax.net.ssl.SSLContext;

import org.apache.axis.components.net.JSSESocketFactory;

public class AxisTrustAllJSSESocketFactory extends JSSESocketFactory
{
   public AxisTrustAllJSSESocketFactory(java.util.Hashtable attributes)
   {
      super(attributes);

      try
      {
         SSLContext ctx = SSLContext.getInstance("SSL");
         ctx.init(null, null, new java.security.SecureRandom());
         sslFactory = ctx.getSocketFactory();
      }
      catch (Exception e)
      {
         e.printStackTrace();
         // Any setup failure is printed and rethrown unchecked, so the constructor never completes
         // without setting sslFactory.
         throw new RuntimeException(e);
      }
   }
}
