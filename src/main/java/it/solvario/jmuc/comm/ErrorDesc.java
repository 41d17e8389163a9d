/*
 * Fixed code, heading and text for one error. getMess renders the text, the heading and the code
 * as one message separated by HTML.
 */
package it.solvario.jmuc.comm;

class ErrorDesc {
    public final Integer code;
    public final String type; //http tile
    public final String desc;

    public ErrorDesc(int pCode, String pType, String pDesc) {
        code = new Integer(pCode);
        type = pType;
        desc = pDesc;
    }

    public String getMess() {
        return desc + "<p>" + type + "  (Codice HTTP " + code.toString() + ") ";
    }
}
