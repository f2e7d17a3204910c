package art.library.utils.common;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class IPUtils {

    /**
     * True when an IPv4 address of this machine lies in the subnet, written "192.168.1.0/24" or
     * "192.168.1.0/255.255.255.0" (a plain address means that address only).
     */
    public static boolean isInRange(String subnet) throws Exception {
        String[] parts = subnet.trim().split("/");
        int network = toInt(InetAddress.getByName(parts[0]));
        int mask;
        if (parts.length < 2) {
            mask = -1;
        } else if (parts[1].contains(".")) {
            mask = toInt(InetAddress.getByName(parts[1]));
        } else {
            int bits = Integer.parseInt(parts[1]);
            // /0 needs its own case: Java shifts an int by the count mod 32, so -1 << 32 stays -1.
            // /24 gives 0xFFFFFF00.
            mask = bits == 0 ? 0 : -1 << (32 - bits);
        }
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                // Every interface is checked, loopback included; IPv6 addresses are skipped.
                if (address instanceof Inet4Address && (toInt(address) & mask) == (network & mask)) return true;
            }
        }
        return false;
    }

    private static int toInt(InetAddress address) {
        byte[] b = address.getAddress();
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }
}
