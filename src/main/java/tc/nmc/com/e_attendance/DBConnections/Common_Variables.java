package tc.nmc.com.e_attendance.DBConnections;

public class Common_Variables {
    /**
     * Server root for requests, taken from the base_URL system property where it is set. The
     * trailing slash is part of the value.
     */
    public String base_URL = System.getProperty("base_URL", "http://192.168.1.174/E-Attendance/");
}
