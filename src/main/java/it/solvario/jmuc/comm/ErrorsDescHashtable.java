/*
 * Map of error descriptions keyed by each entry's own code.
 */
package it.solvario.jmuc.comm;

import java.util.HashMap;

class ErrorsDescHashtable extends HashMap<Integer, ErrorDesc> {
    public void put(ErrorDesc pErrorDesc) {
        put(pErrorDesc.code, pErrorDesc);
    }
}
