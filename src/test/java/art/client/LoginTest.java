package art.client;

import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.interop.serialization.SerializationException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Logging in against the stand-in transactions server.
 */
class LoginTest {

    /**
     * Started once for the class, and both tests share it.
     */
    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
    }

    @Test
    void rightPasswordStartsSessionWithMapPermission() throws Exception {
        ModelSession.login("operator", "operator");

        assertEquals("operator", Shared.model.currentSession.getUsernamePrincipal());
        assertTrue(Shared.model.currentSession.getPermissionFeature("General", "art.client.Windows.Map.MapWindow"));
    }

    @Test
    void wrongPasswordIsRefusedWithServerMessage() {
        SerializationException exception = assertThrows(SerializationException.class, () -> ModelSession.login("operator", "wrong"));

        // The exception carries the server's refusal text unchanged.
        assertEquals("Wrong user or password", exception.getMessage());
    }
}
