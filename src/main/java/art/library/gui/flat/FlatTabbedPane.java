package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Flat tabbed pane. Every tab shows a FlatTab (its title, and a close button for tabs added with
 * addTabClose, an open button for tabs added with addTabOpen). A double click on a title lets the
 * user rename the tab unless allowTitleChange(false); the listener hears of open and close buttons
 * and new titles.
 */
public class FlatTabbedPane extends JTabbedPane {

    /** The head of a tab: its label, and a close button for closable tabs or an open one for open tabs. */
    public class FlatTab extends FlatPanel {

        /** The title. */
        public FlatLabel label = new FlatLabel();
        /** The component the tab shows. */
        public Component componente;

        FlatTab(String title, Component component, boolean closable, boolean openable) {
            super();
            // The component, not an index, is kept, since tab indexes shift as tabs come and go.
            componente = component;
            label.setText(title);
            label.getLook().margin = new Insets(0, 0, 0, 0);
            label.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Looked up at each click; -1 once the tab has been removed.
                    int index = indexOfComponent(componente);
                    if (index >= 0) {
                        setSelectedIndex(index);
                        // A double click selects on its first click and renames on the second.
                        if (e.getClickCount() == 2 && titleChange) {
                            rename(index);
                        }
                    }
                }
            });
            getLook().opaque = false;
            setLayout(new BorderLayout(4, 0));
            add(label, BorderLayout.CENTER);
            if (closable) {
                FlatButton buttonClose = new FlatButton("x");
                buttonClose.getLook().horizontalAlignment = SwingConstants.CENTER;
                buttonClose.getLook().margin = new Insets(0, 4, 0, 4);
                buttonClose.setFocusable(false);
                buttonClose.setPreferredSize(new Dimension(18, 18));
                buttonClose.addActionListener(e -> close(componente));
                add(buttonClose, BorderLayout.EAST);
            }
            if (openable) {
                FlatButton buttonOpen = new FlatButton("+");
                buttonOpen.getLook().horizontalAlignment = SwingConstants.CENTER;
                buttonOpen.getLook().margin = new Insets(0, 2, 0, 2);
                buttonOpen.setFocusable(false);
                buttonOpen.setPreferredSize(new Dimension(18, 18));
                buttonOpen.addActionListener(e -> open(componente));
                add(buttonOpen, BorderLayout.EAST);
            }
        }

        public String getTitle() {
            return label.getText();
        }

        /** Renames the tab. */
        public void setTitle(String title) {
            int index = indexOfComponent(componente);
            if (index >= 0) {
                // Through setTitleAt, which updates both the pane's title and this label.
                setTitleAt(index, title);
            } else {
                // Not in the pane yet: only the label changes.
                label.setText(title);
            }
        }
    }

    private FlatTabbedPaneListener listener = null;
    private boolean titleChange = true;
    /** Set while addTabClose adds its tab, so insertTab makes it closable. */
    private boolean closable = false;
    /** Set while addTabOpen adds its tab, so insertTab gives it an open button. */
    private boolean openable = false;

    public FlatTabbedPane() {
        super();
        // Read once here; a later lookDesign change does not reach this pane.
        setFont(FlatGUI.lookDesign.getFont("label.font"));
    }

    public void setFlatTabbedPaneListener(FlatTabbedPaneListener listener) {
        this.listener = listener;
    }

    /** Lets the user rename tabs by double-clicking their titles (allowed at first). */
    public void allowTitleChange(boolean allow) {
        titleChange = allow;
    }

    /** Adds a tab with a close button; returns its head. */
    public FlatTab addTabClose(String title, Component component) {
        // Read by insertTab while addTab runs; finally clears it even if addTab throws, so later
        // tabs get no close button.
        closable = true;
        try {
            addTab(title, component);
        } finally {
            closable = false;
        }
        return getTab(indexOfComponent(component));
    }

    /** Adds a tab with an open button (the listener opens another tab) and no close button; returns its head. */
    public FlatTab addTabOpen(String title, Component component) {
        openable = true;
        try {
            addTab(title, component);
        } finally {
            openable = false;
        }
        return getTab(indexOfComponent(component));
    }

    /** Head of the tab at index. */
    public FlatTab getTab(int index) {
        // Tabs inserted through insertTab always hold a FlatTab; another tab component set by a
        // caller fails this cast.
        return (FlatTab) getTabComponentAt(index);
    }

    public void removeTab(int index) {
        removeTabAt(index);
    }

    public void removeTab(Component component) {
        remove(component);
    }

    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);
        // Looked up again: insertTab first removes a component already in the pane, which can
        // shift index.
        int position = indexOfComponent(component);
        // Every tab, however it was added, gets a FlatTab head.
        setTabComponentAt(position, new FlatTab(title, component, closable, openable));
    }

    @Override
    public void setTitleAt(int index, String title) {
        // super keeps the title for getTitleAt; the head's label is what is shown.
        super.setTitleAt(index, title);
        FlatTab tab = getTab(index);
        if (tab != null) {
            tab.label.setText(title);
        }
    }

    /** The open button of a tab: the listener opens what it wants. */
    private void open(Component component) {
        int index = indexOfComponent(component);
        if (index >= 0 && listener != null) {
            listener.open(this, index, component);
        }
    }

    /** The close button of a tab: the listener decides; without one, the tab is removed. */
    private void close(Component component) {
        int index = indexOfComponent(component);
        if (index < 0) {
            return;
        }
        // With a listener the tab stays unless the listener removes it.
        if (listener != null) {
            listener.close(this, index, component);
        } else {
            removeTabAt(index);
        }
    }

    /** Asks for a new title; a non-empty answer renames the tab and is told to the listener. */
    private void rename(int index) {
        String name = FlatDialog.showDialogInput(this, getTitleAt(index),
                FlatGUI.configuration.getMessage("Name") + ":", true, (byte) 4);
        // Cancel (null) or an empty answer keeps the old title.
        if (name != null && !name.isEmpty()) {
            setTitleAt(index, name);
            if (listener != null) {
                // The listener hears only after the title has changed.
                listener.name(this, index, getComponentAt(index), name);
            }
        }
    }
}
