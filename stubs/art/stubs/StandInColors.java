// STAND-IN (test scope), not the real server: carries out the commands to traffic-light controllers and keeps the junctions' maps on the stand-in data.
package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerCommands;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_Plan;
import art.library.model.devices.colors.controller.M.configuration.M_Structure;
import art.library.model.devices.colors.controller.M.realtime.M_ControllerRealtimeSubcontroller;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * STAND-IN (test scope) for the traffic-light server: a command to a subcontroller of an M
 * controller changes its state at once (a real controller takes it at the end of its cycle).
 * The server keeps SVG maps of the junctions; the map requests name no device, so a map is
 * identified by what they carry: the subcontroller number for the junction window's maps (the
 * service's controllers share them), the area's junction identifier for the area window's.
 */
public class StandInColors {

    private static final int PLAN_SELECTION_TIMETABLE = 0;
    private static final int PLAN_SELECTION_CENTRALIZED = 2;

    private StandInColors() {
    }

    /** An SVG map: of a subcontroller (junction null) or of an area's junction; name is unique for either. */
    public static class JunctionMap {
        public int subcontroller;
        public String junction;
        public String name;
        public String svg;

        public JunctionMap() {
        }
    }

    /** listMaps: the names of the subcontroller's maps, in the order they were added. */
    static String[] listMaps(StandInData data, InteropParameters parameters) {
        int subcontroller = getSubcontroller(parameters);
        List<String> result = new ArrayList<>();
        for (JunctionMap map : data.junctionMaps) {
            if (map.junction == null && map.subcontroller == subcontroller) result.add(map.name);
        }
        return result.toArray(new String[0]);
    }

    /**
     * getMap: the SVG of the map of that name, of the area's junction when the request names
     * one, else of the subcontroller; null when there is none.
     */
    static byte[] getMap(StandInData data, InteropParameters parameters) {
        JunctionMap map = findMap(data, parameters);
        return map != null ? map.svg.getBytes(StandardCharsets.UTF_8) : null;
    }

    /** deleteMap: removes the subcontroller's map of that name; false when there is none. */
    static boolean deleteMap(StandInData data, InteropParameters parameters) {
        return data.junctionMaps.remove(findMap(data, parameters));
    }

    /** addMap: stores the SVG sent as the junction's map of that name, replacing it; an empty one is refused. */
    static boolean addMap(StandInData data, InteropParameters parameters) throws SerializationException {
        byte[] svg = (byte[]) parameters.getBodyContentValue(byte[].class);
        String junction = (String) parameters.getParameterValue("junction");
        if (svg == null || svg.length == 0 || junction == null) return false;
        data.junctionMaps.remove(findMap(data, parameters));
        JunctionMap map = new JunctionMap();
        map.junction = junction;
        map.name = (String) parameters.getParameterValue("name");
        map.svg = new String(svg, StandardCharsets.UTF_8);
        data.junctionMaps.add(map);
        return true;
    }

    private static JunctionMap findMap(StandInData data, InteropParameters parameters) {
        String junction = (String) parameters.getParameterValue("junction");
        String name = (String) parameters.getParameterValue("name");
        int subcontroller = junction == null ? getSubcontroller(parameters) : 0;
        for (JunctionMap map : data.junctionMaps) {
            boolean owner = junction != null ? junction.equals(map.junction) : (map.junction == null && map.subcontroller == subcontroller);
            if (owner && map.name.equals(name)) return map;
        }
        return null;
    }

    private static int getSubcontroller(InteropParameters parameters) {
        return Integer.parseInt(String.valueOf(parameters.getParameterValue("subcontroller")));
    }

    /**
     * The server sends its controllers' tables decoded into ALUVISA structures and plans.
     */
    static void decode(StandInData data) {
        for (Device device : data.devices) {
            if (device instanceof M_Controller) ((M_Controller) device).getDeviceConfiguration().toAluvisa();
        }
    }

    /**
     * Colours and operation modes are taken as ordered. Plan 0 gives the subcontroller back to its
     * timetable, which runs the plan of the time; another plan must be one of the subcontroller's
     * and is run from the centre. A new plan starts its cycle at its first phase. Answers why the
     * commands were refused, or null when they were carried out.
     */
    static String apply(M_Controller controller, M_ControllerCommands commands) {
        M_ControllerStatusSubcontroller status = controller.getDeviceStatus().getStatusSubcontroller(commands.subcontroller);
        M_SubcontrollerConfiguration configuration = controller.getDeviceConfiguration().getSubcontroller(commands.subcontroller);
        if (status == null || configuration == null) {
            return "Unknown subcontroller " + commands.subcontroller + " of " + controller.getIdentifier();
        }
        if (commands.plan > 0 && getPlan(configuration, commands.plan) == null) {
            return "Unknown plan " + commands.plan + " of subcontroller " + commands.subcontroller;
        }
        if (commands.colorsMode >= 0) status.colorsMode = commands.colorsMode;
        if (commands.operationMode >= 0) status.operationMode = commands.operationMode;
        if (commands.plan >= 0) applyPlan(controller, configuration, status, commands.plan);
        StandInVms.touchStatus(controller);
        return null;
    }

    private static void applyPlan(M_Controller controller, M_SubcontrollerConfiguration configuration, M_ControllerStatusSubcontroller status, int plan) {
        if (plan == 0) {
            status.planSelection = PLAN_SELECTION_TIMETABLE;
            status.centralizedMode = 0;
            plan = configuration.getTimetablePlan(controller.getDeviceConfiguration(), Calendar.getInstance());
            if (plan == 0) plan = status.plan;
        } else {
            status.planSelection = PLAN_SELECTION_CENTRALIZED;
            status.centralizedMode = 1;
        }
        if (plan != status.plan && getPlan(configuration, plan) != null) {
            status.plan = plan;
            // the controller reports the plan in force with its times
            status.recordablePlan = Serialization.clone(getPlan(configuration, plan));
            restartCycle(controller, configuration, plan);
        }
    }

    private static M_Plan getPlan(M_SubcontrollerConfiguration configuration, int number) {
        for (M_Plan plan : configuration.lplan) {
            if (plan.number == number) return plan;
        }
        return null;
    }

    /**
     * The realtime of the subcontroller goes to the first second and phase of the plan.
     */
    private static void restartCycle(M_Controller controller, M_SubcontrollerConfiguration configuration, int plan) {
        if (controller.getDeviceRealtime() == null) return;
        M_ControllerRealtimeSubcontroller realtime = controller.getDeviceRealtime().getRealtimeSubcontroller(configuration.number);
        if (realtime != null) {
            M_Structure structure = configuration.getStructure(getPlan(configuration, plan).structure);
            realtime.cycle = 0;
            realtime.phase = (structure != null && !structure.lphase.isEmpty()) ? structure.lphase.get(0) : 0;
            realtime.adjust = 0;
        }
        controller.getDeviceRealtime().lastTimestampUpdate = System.currentTimeMillis();
    }
}
