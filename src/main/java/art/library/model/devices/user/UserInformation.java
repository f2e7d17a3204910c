package art.library.model.devices.user;

import art.library.model.devices.DeviceInformation;

/**
 * Personal data of a user.
 */
public class UserInformation extends DeviceInformation {

    public boolean groupManager;
    public String password;
    public String surname;
    public String email;
    public String phone;
    public String company;
    public String jobTitle;
    public String address;

    public UserInformation() {
    }
}
