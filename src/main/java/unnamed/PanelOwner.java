package unnamed;

/**
 * Owner of a ManagerPanel used for the overview of the assigned managers (depot, mine, caves).
 */
public interface PanelOwner {
}
