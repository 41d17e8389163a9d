/*
 * Task observer that writes each call and its arguments to standard output, so a task's progress
 * can be followed in a console. For example, initialize(3, 0, "x", true) prints: initialize : pMax
 * =3  pValue =0.0  pMessage ="x"  pWorking =true.
 */
package it.solvario.jmuc.comm;

import it.solvario.jmuc.util.multithread.TaskObserver;

class PrintObserver extends TaskObserver {
    public void initialize(int pMax, float pValue, String pMessage, boolean pWorking) {
        System.out.println("initialize : pMax =" + String.valueOf(pMax) + "  pValue =" + String.valueOf(pValue) + "  pMessage =\"" + pMessage + "\"  pWorking =" + String.valueOf(pWorking));
    }

    public void reportProgression(float pValue, String pMessage) {
        System.out.println("reportProgression : pValue =" + String.valueOf(pValue) + "  pMessage =\"" + pMessage + "\"");
    }

    public void reportProgression(float pProgression) {
        System.out.println("reportProgression : pProgression =" + String.valueOf(pProgression));
    }

    public void reportPartialProgression(int pValue) {
        System.out.println("reportPartialProgression : " + String.valueOf(pValue));
    }

    public void reportPartialProgression(int pValue, String pMessage) {
        System.out.println("reportPartialProgression : " + String.valueOf(pValue) + ",   \"" + pMessage + "\"");
    }
}
