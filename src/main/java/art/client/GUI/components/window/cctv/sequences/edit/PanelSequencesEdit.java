/*
 * Declares PanelSequencesEdit as an empty class with no fields or methods.
 */
package art.client.GUI.components.window.cctv.sequences.edit;

public class PanelSequencesEdit {

}
