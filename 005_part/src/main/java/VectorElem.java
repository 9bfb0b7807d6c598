/**
 * Node of YourVector: one stored object and the link to the next node.
 */
class VectorElem {
    VectorElem next;
    Object o;

    public VectorElem(Object o) {
        this.o = o;
    }

}
