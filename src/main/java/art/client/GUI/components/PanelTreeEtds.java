/*
 * Builds a selection tree of ETD devices, then hangs lane and section nodes under each device node
 * found in it. reload first rebuilds the filtered tree from the given objects. Then, depending on
 * the case constant, it walks each Etd, searches the tree for the node holding it and adds grouped
 * lane and/or section children. As child nodes are built, the two public maps record which Etd
 * owns each lane and section, so a selected leaf can be traced back to its device. A further set
 * of helpers builds plain area-configuration subtrees whose group nodes are always attached.
 */
package art.client.GUI.components;

import art.client.models.Shared;
import art.library.gui.flat.FlatTree.DefaultMutableTreeCheckNode;
import art.library.model.devices.Device;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.area.configuration.AreaConfigurationMeasurementPoint;
import art.library.model.devices.colors.area.configuration.AreaConfigurationRoute;
import art.library.model.devices.colors.area.configuration.AreaConfigurationStrategy;
import art.library.model.devices.colors.area.configuration.AreaConfigurationSubarea;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.EtdInformation;
import art.library.model.devices.etd.information.EtdInformationLane;
import art.library.model.devices.etd.information.EtdInformationSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class PanelTreeEtds extends PanelTreeSelection {

    /**
     * The three case values choose which groups reload attaches: both, lanes only, or sections
     * only. Any other value leaves the tree as treeFilter.reload built it.
     */
    public static final int CASE_LANES_AND_SECTIONS = 0;
    public static final int CASE_LANES = 1;
    public static final int CASE_SECTIONS = 2;
    /**
     * Maps each lane shown in the tree to the Etd it came from. It is filled by fillLanes and
     * nothing in this class clears it, so entries from earlier reloads remain and a repeated lane
     * key is overwritten by the latest Etd.
     */
    public HashMap<EtdInformationLane, Etd> mLaneEtd = new HashMap();
    /**
     * Maps each section to its owning Etd in the same way, filled by fillSections.
     */
    public HashMap<EtdInformationSection, Etd> mSectionEtd = new HashMap();

    public PanelTreeEtds() {
        // Runs the inherited no-argument reload at construction.
        reload();
    }

    public void reload(List<Object> lobject, int caseSectionLane) {
        // Any exception is printed and swallowed, including a ClassCastException when the list
        // holds something other than Etd, so the tree may be left partly extended.
        try {
            // The filter tree must be rebuilt first, because the later steps search that tree for
            // the nodes to extend.
            treeFilter.reload(lobject);
            if (caseSectionLane == CASE_LANES_AND_SECTIONS) {
                reloadEtd((List) lobject);
            } else if (caseSectionLane == CASE_LANES) {
                reloadLanes((List) lobject);
            } else if (caseSectionLane == CASE_SECTIONS) {
                reloadSections((List) lobject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reloadEtd(List<Etd> letd) {
        for (Etd etd : letd) {
            EtdInformation etdInformation = etd.getDeviceInformation();
            List<Object> lEtdNode = new ArrayList();
            // Searches depth-first from the model root, collecting matches in lEtdNode.
            getNodeOfObject((DefaultMutableTreeCheckNode) treeFilter.tree.getModel().getRoot(), etd, lEtdNode);
            // An Etd with no node in the tree is skipped.
            if (lEtdNode.size() > 0) {
                // Only the first match is used. For example, an Etd with two lanes and no sections
                // gets a "Lanes" group with two children and no "Sections" group, and mLaneEtd
                // gains two entries.
                DefaultMutableTreeCheckNode etdNode = (DefaultMutableTreeCheckNode) lEtdNode.get(0);
                DefaultMutableTreeCheckNode rootNode = (DefaultMutableTreeCheckNode) etdNode.getParent();
                fillLanes(etdInformation.lLane, etdNode, Shared.getMessage("Lanes"), etd);
                fillSections(etdInformation, etdNode, Shared.getMessage("Sections"), etd);
                // The node is added back to the parent it was found under.
                rootNode.add(etdNode);
            }
        }
    }

    /**
     * Same walk as reloadEtd, but attaches only the sections group.
     */
    private void reloadSections(List<Etd> letd) {
        for (Etd etd : letd) {
            EtdInformation etdInformation = etd.getDeviceInformation();
            List<Object> lEtdNode = new ArrayList();
            getNodeOfObject((DefaultMutableTreeCheckNode) treeFilter.tree.getModel().getRoot(), etd, lEtdNode);
            if (lEtdNode.size() > 0) {
                DefaultMutableTreeCheckNode etdNode = (DefaultMutableTreeCheckNode) lEtdNode.get(0);
                DefaultMutableTreeCheckNode rootNode = (DefaultMutableTreeCheckNode) etdNode.getParent();
                fillSections(etdInformation, etdNode, Shared.getMessage("Sections"), etd);
                rootNode.add(etdNode);
            }
        }
    }

    /**
     * Same walk as reloadEtd, but attaches only the lanes group.
     */
    private void reloadLanes(List<Etd> letd) {
        for (Etd etd : letd) {
            EtdInformation etdInformation = etd.getDeviceInformation();
            List<Object> lEtdNode = new ArrayList();
            getNodeOfObject((DefaultMutableTreeCheckNode) treeFilter.tree.getModel().getRoot(), etd, lEtdNode);
            if (lEtdNode.size() > 0) {
                DefaultMutableTreeCheckNode etdNode = (DefaultMutableTreeCheckNode) lEtdNode.get(0);
                DefaultMutableTreeCheckNode rootNode = (DefaultMutableTreeCheckNode) etdNode.getParent();
                fillLanes(etdInformation.lLane, etdNode, Shared.getMessage("Lanes"), etd);
                rootNode.add(etdNode);
            }
        }
    }

    /**
     * Collects nodes whose user object is equal to the target by equals. Once a node matches, its
     * subtree is not searched, so matches nested under it are not reported; a null user object
     * never matches.
     */
    private void getNodeOfObject(DefaultMutableTreeCheckNode node, Object object, List<Object> lobjectNode) {
        if ((node.getUserObject() != null) && (node.getUserObject().equals(object))) {
            lobjectNode.add(node);
        } else {
            for (int i = 0; i < node.getChildCount(); i++) {
                getNodeOfObject((DefaultMutableTreeCheckNode) node.getChildAt(i), object, lobjectNode);
            }
        }
    }

    private void fillSections(EtdInformation etdInformation, DefaultMutableTreeCheckNode root, String groupName, Etd etd) {
        // The group node is built before the loop but attached only if at least one section
        // exists, so an Etd without sections gets no empty group.
        DefaultMutableTreeCheckNode groupNode = new DefaultMutableTreeCheckNode(groupName);
        for (EtdInformationSection etdInformationSection : etdInformation.lSection) {
            DefaultMutableTreeCheckNode child = new DefaultMutableTreeCheckNode(etdInformationSection);
            groupNode.add(child);
            // Each section is mapped to its Etd as its leaf is created.
            mSectionEtd.put(etdInformationSection, etd);
        }
        if (etdInformation.lSection.size() > 0) {
            root.add(groupNode);
        }
    }

    /**
     * Mirrors fillSections for the lane list passed in, mapping each lane to the Etd.
     */
    private void fillLanes(List<EtdInformationLane> lEtdInformationLanes, DefaultMutableTreeCheckNode root, String groupName, Etd etd) {
        DefaultMutableTreeCheckNode groupNode = new DefaultMutableTreeCheckNode(groupName);
        for (EtdInformationLane etdInformationLane : lEtdInformationLanes) {
            DefaultMutableTreeCheckNode child = new DefaultMutableTreeCheckNode(etdInformationLane);
            groupNode.add(child);
            mLaneEtd.put(etdInformationLane, etd);
        }
        if (lEtdInformationLanes.size() > 0) {
            root.add(groupNode);
        }
    }

    /**
     * Unlike the lane and section helpers, the group node is attached even when there are no
     * subareas.
     */
    private void fillAreaSubareas(AreaConfigurationArea currentConfiguration, DefaultMutableTreeNode root, String groupName) {
        List<AreaConfigurationSubarea> lconfiguration = currentConfiguration.lsubarea;
        DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
        root.add(groupNode);

        for (AreaConfigurationSubarea configuration : lconfiguration) {
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
            groupNode.add(child);
            // Each junction name is resolved through the area configuration to its controller
            // device. If any step of that lookup throws, the bare junction name is shown instead.
            for (String junction : configuration.ljunction) {
                DefaultMutableTreeNode child2;
                try {
                    AreaConfigurationJunction junctionConfiguration = currentConfiguration.getJunction(junction);
                    Device device = Shared.model.modelDevices.getDevice(junctionConfiguration.controller);
                    child2 = new DefaultMutableTreeNode(device);
                } catch (Exception e) {
                    child2 = new DefaultMutableTreeNode(junction);
                }
                child.add(child2);
            }
        }
    }

    /**
     * The group node is attached first, then one leaf per route, so an empty list still yields an
     * empty group.
     */
    private void fillAreaRoutes(List<AreaConfigurationRoute> lconfiguration, DefaultMutableTreeNode root, String groupName) {
        DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
        root.add(groupNode);

        for (AreaConfigurationRoute configuration : lconfiguration) {
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
            groupNode.add(child);
        }
    }

    /**
     * Same shape as fillAreaRoutes: an always-attached group with one leaf per strategy.
     */
    private void fillAreaStrategies(List<AreaConfigurationStrategy> lconfiguration, DefaultMutableTreeNode root, String groupName) {
        DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
        root.add(groupNode);

        for (AreaConfigurationStrategy configuration : lconfiguration) {
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
            groupNode.add(child);
        }
    }

    /**
     * Same shape again, with one leaf per measurement point under an always-attached group.
     */
    private void fillAreaMesurementPoints(List<AreaConfigurationMeasurementPoint> lconfiguration, DefaultMutableTreeNode root, String groupName) {
        DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
        root.add(groupNode);

        for (AreaConfigurationMeasurementPoint configuration : lconfiguration) {
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
            groupNode.add(child);
        }
    }
}
