package unnamed;

/**
 * A page opened on top of a game page inside it (a sub page). Closing it does not refresh the
 * game page below (CloudGameDetailsActivity.popFragment).
 */
public class SubFragment extends BaseFragment {
}
