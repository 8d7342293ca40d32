package unnamed;

/**
 * Common base of the compat helpers. It holds nothing of its own.
 */
public class CompatBase {
}
