/*
 * Carries one student's attendance entry together with the details of the class session it belongs
 * to, and holds every value as a String. An instance is either made empty and filled through the
 * setters, or filled in one step through the thirteen-argument constructor; no value is checked or
 * converted on the way in or out.
 */
package tc.nmc.com.e_attendance.Model;

public class Send_Model {
    /**
     * Session details shared by each student in the same class: staff name and user name, course,
     * date, batch and semester.
     */
    String st_staff_name, str_staff_u_name, st_course_name, st_date, str_batch, st_semester;
    /**
     * Section, hour and paper complete the session; roll number, name and status describe the
     * student, and the slip number is stored as given.
     */
    String st_section, st_hour, st_paper_name, st_stud_rollno, st_stud_name, st_stud_status, st_slip_no;

    /**
     * Leaves every field null until its setter is called.
     */
    public Send_Model() {

    }

    /**
     * Arguments go to the fields in the order listed, and because all thirteen are Strings a
     * swapped pair still compiles, so callers must keep that order.
     */
    public Send_Model(String st_staff_name, String str_staff_u_name,
                      String st_course_name, String st_date,
                      String str_batch, String st_semester,
                      String st_section, String st_hour,
                      String st_paper_name, String st_stud_rollno,
                      String st_stud_name, String st_stud_status,
                      String st_slip_no) {
        this.st_staff_name = st_staff_name;
        this.str_staff_u_name = str_staff_u_name;
        this.st_course_name = st_course_name;
        this.st_date = st_date;
        this.str_batch = str_batch;
        this.st_semester = st_semester;
        this.st_section = st_section;
        this.st_hour = st_hour;
        this.st_paper_name = st_paper_name;
        this.st_stud_rollno = st_stud_rollno;
        this.st_stud_name = st_stud_name;
        this.st_stud_status = st_stud_status;
        this.st_slip_no = st_slip_no;
    }

    public String getSt_staff_name() {
        return st_staff_name;
    }

    public void setSt_staff_name(String st_staff_name) {
        this.st_staff_name = st_staff_name;
    }

    public String getStr_staff_u_name() {
        return str_staff_u_name;
    }

    public void setStr_staff_u_name(String str_staff_u_name) {
        this.str_staff_u_name = str_staff_u_name;
    }

    public String getSt_course_name() {
        return st_course_name;
    }

    public void setSt_course_name(String st_course_name) {
        this.st_course_name = st_course_name;
    }

    public String getSt_date() {
        return st_date;
    }

    public void setSt_date(String st_date) {
        this.st_date = st_date;
    }

    public String getStr_batch() {
        return str_batch;
    }

    public void setStr_batch(String str_batch) {
        this.str_batch = str_batch;
    }

    public String getSt_semester() {
        return st_semester;
    }

    public void setSt_semester(String st_semester) {
        this.st_semester = st_semester;
    }

    public String getSt_section() {
        return st_section;
    }

    public void setSt_section(String st_section) {
        this.st_section = st_section;
    }

    public String getSt_hour() {
        return st_hour;
    }

    public void setSt_hour(String st_hour) {
        this.st_hour = st_hour;
    }

    public String getSt_paper_name() {
        return st_paper_name;
    }

    public void setSt_paper_name(String st_paper_name) {
        this.st_paper_name = st_paper_name;
    }

    public String getSt_stud_rollno() {
        return st_stud_rollno;
    }

    public void setSt_stud_rollno(String st_stud_rollno) {
        this.st_stud_rollno = st_stud_rollno;
    }

    public String getSt_stud_name() {
        return st_stud_name;
    }

    public void setSt_stud_name(String st_stud_name) {
        this.st_stud_name = st_stud_name;
    }

    /**
     * Returns the status exactly as stored; nothing here limits it to P or A.
     */
    public String getSt_stud_status() {
        return st_stud_status;
    }

    public void setSt_stud_status(String st_stud_status) {
        this.st_stud_status = st_stud_status;
    }

    public String getSt_slip_no() {
        return st_slip_no;
    }

    public void setSt_slip_no(String st_slip_no) {
        this.st_slip_no = st_slip_no;
    }
}
