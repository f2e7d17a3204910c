package art.library.model.transactions.sessions;

import art.library.model.transactions.alarms.AlarmUserConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a session: how its users want the alarms shown. An empty list means not loaded yet.
 */
public class SessionConfiguration {

    /**
     * A loaded configuration with no alarm settings cannot be told apart from one not loaded.
     */
    public List<AlarmUserConfiguration> lalarmConfiguration = new ArrayList<>();

    public SessionConfiguration() {
    }
}
