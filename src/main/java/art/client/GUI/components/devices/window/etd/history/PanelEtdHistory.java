/*
 * Shows the history tab of an Etd device by embedding a PanelEtdHistorical and offering a GetData
 * button that asks it to fetch data. The button lives in the root FlatWindow's button menu rather
 * than in the panel. selection adds it with a separator and deselection removes it, so it is shown
 * while this tab is selected.
 */
package art.client.GUI.components.devices.window.etd.history;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.etd.historical.PanelEtdHistorical;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.etd.Etd;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class PanelEtdHistory extends ArticPanel {
  private FlatButton buttonGetData;
  private PanelEtdHistorical panelEtdHistorical;
  private final Etd etd;

  public PanelEtdHistory(Etd etd) {
    this.etd=etd;
    initialise();
  }

  private void initialise() {
    this.buttonGetData=new FlatButton(Shared.getMessage("&GetData"));
    this.buttonGetData.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/execute.png"));
    this.buttonGetData.setPreferredSize(new Dimension(this.buttonGetData.getStringWidth(), 0));
    // The listener reads panelEtdHistorical only when the button is clicked, so the assignment
    // below is in place by then.
    this.buttonGetData.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent evt) {
        panelEtdHistorical.getData();
      }
    });
    this.panelEtdHistorical=new PanelEtdHistorical(this.etd);

    this.setLayout(new BorderLayout());
    this.add(this.panelEtdHistorical, BorderLayout.CENTER);
  }

  public void reload(Etd etd) {
    this.panelEtdHistorical.reload();
  }

  @Override
  public void grants() {}

  @Override
  public void help() {}

  @Override
  public void reload() {}

  @Override
  public void timer() {}

  @Override
  public void print() {}

  @Override
  public void edit(boolean value) {}

  @Override
  public void selection() {
    // Removes any button added by an earlier selection before adding it again.
    this.deselection();
    try {
      FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
      window.addButtonSeparator();
      window.addButtonMenu(new FlatButton[] {this.buttonGetData,});
      window.revalidate();
      window.repaint();
    }
    catch (Exception e) {
      // Outside a FlatWindow, for example before the panel is attached, the cast or the call fails
      // and the error is only printed.
      e.printStackTrace();
    }
  }

  @Override
  public void deselection() {
    try {
      FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
      window.removeComponentMenu(new Component[] {this.buttonGetData,});
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

}
