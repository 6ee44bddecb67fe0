/*
 * Declares one visit overload per concrete node type; each node's accept calls the overload that
 * matches its own class and returns the VisitResult the visitor produces.
 */
package sf.ui.node;

import sf.ui.result.VisitResult;

public interface NodeVisitor {
    VisitResult visit(LabeledNode node);
    VisitResult visit(ElementNode node);
    VisitResult visit(SourceNode node);
    VisitResult visit(IndexedNode node);
    VisitResult visit (ResourceNode node);
    VisitResult visit(ListNode node);
    VisitResult visit(OptionNode node);
    VisitResult visit(CollectionNode node);
    VisitResult visit(ArrayNode node);
    VisitResult visit(CounterNode node);
}
