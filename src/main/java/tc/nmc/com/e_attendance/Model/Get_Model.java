package tc.nmc.com.e_attendance.Model;

/**
 * One student of the roll-number grid: the roll number, the name and the "P" or "A" status that a
 * tap on the card flips.
 */
public class Get_Model {
    String roll_numbers, names, status;

    public Get_Model(String roll_numbers, String names, String status) {
        this.roll_numbers = roll_numbers;
        this.names = names;
        this.status = status;
    }

    public String getRoll_numbers() {
        return roll_numbers;
    }

    public String getNames() {
        return names;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
