/*
 * Popup ChoiceGroup that keeps a value string per entry in a parallel Vector, so getValue returns
 * the selected entry's value instead of its label, or "" when nothing is selected; plain append
 * uses the label as the value.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Image;

public final class ValueChoiceGroup extends ChoiceGroup implements FormField {

    public ValueChoiceGroup(String name) {
        super(null, Choice.POPUP);
        this.name = name;
    }

    public final int append(String s, Image image) {
        return appendWithValue(s, image, s);
    }

    public final int appendWithValue(String s, Image image, String value) {
        values.addElement(value);
        return super.append(s, image);
    }

    public final String getValue() {
        int i = getSelectedIndex();
        if (i == -1)
            return "";
        else
            return values.elementAt(i).toString();
    }

    public final String getName() {
        return name;
    }

    private final Vector values = new Vector();

    private final String name;
}
