/*
 * Location whose volume is fixed when it is built; any later setVolume call throws.
 */
package it.solvario.jmuc.gui.filemanager;

import it.solvario.jmuc.business.Location;
import it.solvario.jmuc.business.Volume;

/**
 * A LocationCache is a Location with an unmutable Volume
 */
class LocationCache extends Location {
    public LocationCache(Volume volume) {
        // Calls the superclass directly, since this class's setVolume always throws.
        super.setVolume(volume);
    }

    public void setVolume(Volume volume) {
        throw new RuntimeException(
                "Coding error: You cannot set the volume on a LocationCache. "
                        + "You Must create a new cache instead.");
    }

}
