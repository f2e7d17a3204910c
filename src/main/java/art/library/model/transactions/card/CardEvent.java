package art.library.model.transactions.card;

import java.util.ArrayList;
import java.util.List;

/**
 * A card: the maps shown for an event, at three levels (overview, focus and detail).
 */
public class CardEvent {

    public String name;
    /**
     * The levels start as empty lists rather than null.
     */
    public List<CardMap> overview = new ArrayList<>();
    public List<CardMap> focus = new ArrayList<>();
    public List<CardMap> detail = new ArrayList<>();

    public CardEvent() {
    }
}
