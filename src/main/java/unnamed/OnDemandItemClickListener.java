package unnamed;

/**
 * Told which demand row of a customer was tapped.
 */
public interface OnDemandItemClickListener {
    void onDemandItemClick(int position);
}
