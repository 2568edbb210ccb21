package unnamed;

/**
 * Receives samples of a motion-sensing device (sportData[1] is 0 while it is connected).
 */
public interface SportDataListener {
    void onSportData(float[] sportData);
}
