package sf.ui.result;

/**
 * What a NodeVisitor hands back from a visit.
 */
public class VisitResult {
}
