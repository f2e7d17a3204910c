/*
 * Base panel for the controller configuration screens. It holds the editable flag and provides
 * empty selection, deselection, grants and timer hooks for subclasses to override. It also
 * supplies helpers that turn table text into checked integers and turn integer lists back into
 * text. The default selection just reapplies grants. The parse helpers throw a plain Exception
 * whose message names the field, ready to show to the user.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;

import java.util.ArrayList;
import java.util.List;

//---------------------------------------------------------------
public class PanelConfigurationGeneric extends FlatPanel {

  private boolean editable = false; // Indicates whether panel has editable fields

  //---------------------------------------------------------------
  public void editable(boolean value) {
    editable = value;
  }

  //---------------------------------------------------------------
  public void selection() {
    grants();
  }

  //---------------------------------------------------------------
  public void deselection() {
  }

  //---------------------------------------------------------------
  public void grants() {
  }

  //---------------------------------------------------------------
  public void timer() {
  }

  //---------------------------------------------------------------
  public boolean isEditable() {
    return (editable);
  }

  //---------------------------------------------------------------
  public int getIntegerValue(FlatTableInput table, String group, String fieldName, String valueText, int minimum, int maximum) throws Exception {
    int value;

    // Text to number
    try {
      // A range failure throws a plain Exception, which is not a NumberFormatException, so it
      // passes the catch below untouched. Example: value 60 with range 0..48 gives a three-line
      // message with the group, the field and the valid range.
      value = Integer.parseInt(valueText);
      // Valid range check
      if ((value < minimum) || (value > maximum)) {
        String message = group;
        message += "\n" + Shared.getMessage("Field") + " " + fieldName.toLowerCase();
        message += "\n" + Shared.getMessage("Valid range values") + " " + minimum + " .. " + maximum;
        throw new Exception(message);
      }
    } catch (NumberFormatException e) {
      String message = group;
      message += "\n" + Shared.getMessage("Invalid number value in field") + " " + fieldName;
      throw new Exception(message);
    }
    return (value);
  }

  //---------------------------------------------------------------
  public int getIntegerValue(FlatTableInput table, String group, String fieldName, int minimum, int maximum) throws Exception {
    // Reads the field's current text from the table; the cast expects that value to be a String.
    return (getIntegerValue(table, group, fieldName, (String) table.getValue(fieldName), minimum, maximum));
  }

  //---------------------------------------------------------------
  public int getIntegerValue(FlatTableInput table, String fieldName) throws Exception {
    int value;

    // Text to number
    try {
      // No range check here, unlike the overloads above.
      value = Integer.parseInt((String) table.getValue(fieldName));
    } catch (NumberFormatException e) {
      throw new Exception(Shared.getMessage("Invalid number value in field") + " " + fieldName);
    }
    return (value);
  }

  //---------------------------------------------------------------
  public String[] getTextsNumbers(int min, int max, boolean empty) {
    // Example: (1, 3, true) gives " ", "1", "2", "3"; a min above max gives only the optional
    // blank.
    List<String> result = new ArrayList<String>();
    if (empty)
      result.add(" ");
    for (int i=min; i<=max; ++i)
      result.add("" + i);
    return(result.toArray(new String[result.size()]));
  }

  //---------------------------------------------------------------
  public int[] format(String value) throws Exception {
    // Example: " 4, 7 " gives [4, 7]. Blank text gives an empty array, while an empty item such as
    // "4,,7" fails with NumberFormatException.
    String[] values = value.trim().split(",");
    if ((values.length == 1) && (values[0].length() == 0))
      return(new int[0]);
    int[] result = new int[values.length];
    for (int i=0; i<values.length; ++i)
      result[i] = Integer.parseInt(values[i].trim());
    return(result);
  }//---------------------------------------------------------------
  /**
   * Inverse of format(String): [4, 7] gives "4, 7", and an empty array gives an empty string.
   */
  public String format(int[] lvalue) {
    String result = "";
    for (int i=0; i<lvalue.length; ++i) {
      if (i == 0)
        result += lvalue[i];
      else
        result += ", " + lvalue[i];
    }
    return(result);
  }

  //---------------------------------------------------------------
  public int[] format(FlatTableInput table, String group, String fieldName, int minimum, int maximum) throws Exception {
    String[] values = ((String) table.getValue(fieldName)).trim().split(",");
    if ((values.length == 1) && (values[0].length() == 0))
      return(new int[0]);
    int[] result = new int[values.length];
    for (int i=0; i<values.length; ++i)
      result[i] = getIntegerValue(table, group, fieldName, values[i].trim(), minimum, maximum);
    return(result);
  }

  //---------------------------------------------------------------
  public int getInteger(String value) {
    try {
      // Any failure, including null or non-numeric text, yields 0.
      return(Integer.parseInt(value));
    } catch (Exception e) {
      return(0);
    }
  }
}
