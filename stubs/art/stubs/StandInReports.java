// STAND-IN (test scope), not the real server: replaces the reports server (builds the reports from the stand-in data).
package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.transactions.alarms.Alarm;
import art.library.model.transactions.alarms.AlarmInformation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN (test scope) for the reports server ("report" service): builds the report asked for
 * ("report" parameter) from the stand-in data, over the range from..to (milliseconds), as a pdf,
 * csv or xlsx file ("format"), answered as one byte[]. Serves the alarms report (the alarm
 * records of StandInData.alarms and the alarms active on the devices now); the other reports
 * need history the stand-in does not keep and are refused.
 */
public class StandInReports {

    private static final String[] ALARMS_HEADER = {"Device", "Name", "Group", "Type", "Alarm", "Activation", "Deactivation", "Validation", "State"};

    private final StandInData data;

    public StandInReports(StandInData data) {
        this.data = data;
    }

    public InteropResponse get(InteropParameters parameters) throws SerializationException {
        String operation = (String) parameters.getParameterValue("operation");
        synchronized (data) {
            switch (String.valueOf(operation)) {
                case "getApplication":
                    return new InteropResponse(StandInDevices.getApplication(data, "report", parameters));
                case "getReport":
                    return new InteropResponse(getReport(parameters));
                default:
                    throw new SerializationException("Operation not served by the stand-in: " + operation);
            }
        }
    }

    private byte[] getReport(InteropParameters parameters) throws SerializationException {
        String report = String.valueOf(parameters.getParameterValue("report"));
        long from = Long.parseLong(String.valueOf(parameters.getParameterValue("from")));
        long to = Long.parseLong(String.valueOf(parameters.getParameterValue("to")));
        if (!report.equals("alarms")) {
            throw new SerializationException("Report not served by the stand-in: " + report);
        }
        String title = "Alarms from " + date(from) + " to " + date(to);
        List<String[]> rows = getAlarms(parameters, from, to);
        String format = String.valueOf(parameters.getParameterValue("format"));
        switch (format) {
            case "pdf":
                return pdf(title, ALARMS_HEADER, rows);
            case "csv":
                return csv(ALARMS_HEADER, rows);
            case "xlsx":
                return xlsx(ALARMS_HEADER, rows);
            default:
                throw new SerializationException("Unexpected format file: " + format);
        }
    }

    /**
     * One row per activation of a device alarm that was active at some time within from..to,
     * oldest first: the records kept, and the activations active now that have no record yet.
     * The activation still on the device is active, the others inactive. Each ";" list given
     * (devicelist, group, type, alarm) keeps only the alarms it names; active and inactive keep
     * the alarms in that state.
     */
    private List<String[]> getAlarms(InteropParameters parameters, long from, long to) {
        List<Device> ldevice = new ArrayList<>(data.devices);
        ldevice.addAll(data.applications);

        List<Alarm> lalarm = new ArrayList<>(data.alarms);
        for (Device device : ldevice) {
            if (device.alarms == null) continue;
            for (String alarmName : device.alarms.getAlarmsFieldsNames()) {
                long activation = device.getAlarm(alarmName);
                if (activation > 0 && find(lalarm, device.getIdentifier() + "." + alarmName, activation) == null) {
                    Alarm alarm = new Alarm();
                    alarm.alarmInformation = new AlarmInformation(device.getIdentifier(), alarmName, alarmName);
                    alarm.timestampActivation = activation;
                    lalarm.add(alarm);
                }
            }
        }
        lalarm.sort((a, b) -> Long.compare(a.timestampActivation, b.timestampActivation));

        List<String> ldeviceFilter = list(parameters, "devicelist");
        List<String> lgroupFilter = list(parameters, "group");
        List<String> ltypeFilter = list(parameters, "type");
        List<String> lalarmFilter = list(parameters, "alarm");
        boolean active = Boolean.parseBoolean(String.valueOf(parameters.getParameterValue("active")));
        boolean inactive = Boolean.parseBoolean(String.valueOf(parameters.getParameterValue("inactive")));

        List<String[]> rows = new ArrayList<>();
        for (Alarm alarm : lalarm) {
            Device device = null;
            for (Device candidate : ldevice) {
                if (candidate.getIdentifier().equals(alarm.alarmInformation.deviceIdentifier)) device = candidate;
            }
            if (device == null) continue;
            String alarmName = alarm.alarmInformation.alarmName;
            boolean isActive = device.getAlarm(alarmName) == alarm.timestampActivation;
            long end = (alarm.timestampDeactivation > 0) ? alarm.timestampDeactivation : alarm.timestampActivation;
            if (alarm.timestampActivation >= to || (!isActive && end < from)) continue;
            if (isActive ? !active : !inactive) continue;
            if (ldeviceFilter != null && !ldeviceFilter.contains(device.getIdentifier())) continue;
            if (lgroupFilter != null && !lgroupFilter.contains(String.valueOf(device.getGroup()))) continue;
            if (ltypeFilter != null && !ltypeFilter.contains(device.getClassName())) continue;
            if (lalarmFilter != null && !lalarmFilter.contains(alarmName)) continue;
            rows.add(new String[]{device.getIdentifier(), device.information.name, device.getGroup(),
                    device.getClass().getSimpleName(), alarmName, date(alarm.timestampActivation),
                    date(alarm.timestampDeactivation), date(alarm.timestampValidation), isActive ? "Active" : "Inactive"});
        }
        return rows;
    }

    private static Alarm find(List<Alarm> lalarm, String identifier, long activation) {
        for (Alarm alarm : lalarm) {
            if (alarm.getIdentifier().equals(identifier) && alarm.timestampActivation == activation) return alarm;
        }
        return null;
    }

    /** The ";" separated values of a parameter, null when it is not given */
    private static List<String> list(InteropParameters parameters, String name) {
        Object value = parameters.getParameterValue(name);
        return (value == null) ? null : Arrays.asList(String.valueOf(value).split(";"));
    }

    private static String date(long timestamp) {
        return (timestamp <= 0) ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(timestamp));
    }

    /** A4 landscape pages of Courier text: the title, then the table in fixed-width columns */
    private static byte[] pdf(String title, String[] header, List<String[]> rows) {
        int[] width = new int[header.length];
        List<String[]> table = new ArrayList<>();
        table.add(header);
        table.addAll(rows);
        for (String[] row : table) {
            for (int i = 0; i < row.length; i++) width[i] = Math.max(width[i], String.valueOf(row[i]).length() + 2);
        }
        List<String> lines = new ArrayList<>();
        for (String[] row : table) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < row.length; i++) line.append(String.format("%-" + width[i] + "s", row[i] == null ? "" : row[i]));
            lines.add(line.toString());
        }

        int linesPage = 50;
        int pages = Math.max(1, (lines.size() + linesPage - 1) / linesPage);
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int page = 0; page < pages; page++) kids.append(4 + 2 * page).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>");
        for (int page = 0; page < pages; page++) {
            StringBuilder content = new StringBuilder("BT /F1 8 Tf 10 TL 30 560 Td (" + escape(title) + ") Tj T*");
            for (String line : lines.subList(page * linesPage, Math.min(lines.size(), (page + 1) * linesPage))) {
                content.append(" T* (").append(escape(line)).append(") Tj");
            }
            content.append(" ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 842 595] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * page) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }

        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    private static byte[] csv(String[] header, List<String[]> rows) {
        StringBuilder csv = new StringBuilder();
        List<String[]> table = new ArrayList<>();
        table.add(header);
        table.addAll(rows);
        for (String[] row : table) {
            for (int i = 0; i < row.length; i++) {
                String cell = row[i] == null ? "" : row[i];
                csv.append(i > 0 ? ";" : "").append(cell.contains(";") || cell.contains("\"") ? "\"" + cell.replace("\"", "\"\"") + "\"" : cell);
            }
            csv.append("\r\n");
        }
        return csv.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A workbook of one sheet, the header in its first row, every cell a string */
    private static byte[] xlsx(String[] header, List<String[]> rows) throws SerializationException {
        String relationships = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
        StringBuilder sheet = new StringBuilder("<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>");
        List<String[]> table = new ArrayList<>();
        table.add(header);
        table.addAll(rows);
        for (String[] row : table) {
            sheet.append("<row>");
            for (String cell : row) {
                String text = (cell == null ? "" : cell).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                sheet.append("<c t=\"inlineStr\"><is><t>").append(text).append("</t></is></c>");
            }
            sheet.append("</row>");
        }
        sheet.append("</sheetData></worksheet>");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            entry(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                    + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
                    + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/></Types>");
            entry(zip, "_rels/.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"" + relationships + "/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>");
            entry(zip, "xl/workbook.xml", "<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"" + relationships + "\">"
                    + "<sheets><sheet name=\"Report\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
            entry(zip, "xl/_rels/workbook.xml.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"" + relationships + "/worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>");
            entry(zip, "xl/worksheets/sheet1.xml", sheet.toString());
        } catch (IOException ex) {
            throw new SerializationException(ex.getMessage());
        }
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, String xml) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
