/*
 * Table cell renderer that shows a green circle for true and a red one for false, reusing one
 * label for every cell and loading each icon once on first use.
 */
package it.solvario.jmuc.gui.filemanager;

import it.solvario.jmuc.util.ResourceLoader;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class ValidFileRenderer extends JLabel implements TableCellRenderer {
    private ImageIcon greenCircle;

    private ImageIcon redCircle;

    public ValidFileRenderer() {
        super();
        // With no background of its own, and isSelected and hasFocus unused, the cell looks the
        // same whether selected or not.
        setOpaque(false);
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int col) {

        // The value is cast unchecked, so this renderer suits only Boolean columns such as the
        // validity column.
        Boolean valid = (Boolean) value;
        if (valid.booleanValue()) {
            setIcon(getGreenCircleIcon());
        } else {
            setIcon(getRedCircleIcon());
        }

        return this;
    }

    private ImageIcon getGreenCircleIcon() {
        if (greenCircle == null) {
            greenCircle = ResourceLoader.INSTANCE
                    .getImage("green_circle.gif");
        }
        return greenCircle;
    }

    private ImageIcon getRedCircleIcon() {
        if (redCircle == null) {
            redCircle = ResourceLoader.INSTANCE.getImage("red_circle.gif");
        }
        return redCircle;
    }

}
