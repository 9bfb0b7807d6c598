/**
 * Singly linked list with head and end pointers, so add and addElement append in constant time.
 * toArray walks the chain twice, once to count and once to copy, and returns a new array that
 * callers can iterate while removing. remove compares by identity (==) rather than equals and
 * unlinks every matching node. It moves end back when the last node goes and clears end when the
 * list empties.
 */
class YourVector {
    VectorElem head;
    VectorElem end;

    public YourVector() {}

    public void add(Object o) {
        if (end == null) {
            end = new VectorElem(o);
            head = end;
        } else {
            end.next = new VectorElem(o);
            end = end.next;
        }
    }

    public void addElement(Object o) {
        add(o);
    }

    public Object[] toArray() {
        int i = 0;
        VectorElem vec = head;
        while (vec != null) {
            i++;
            vec = vec.next;
        }
        Object[] result = new Object[i];
        vec = head;
        int j = 0;
        while (vec != null) {
            result[j] = vec.o;
            j++;
            vec = vec.next;
        }
        return result;
    }

    public void remove(Object search) {
        VectorElem temp = head;
        VectorElem before = null;
        while (temp != null) {
            if (temp.o == search) {
                if (before == null) {
                    head = head.next;
                    if (head == null) end = null;
                } else {
                    before.next = temp.next;
                    if (temp.next == null) end = before;
                }
            } else {
                // before stays on the last kept node, so a match right after a removed one goes too.
                before = temp;
            }
            temp = temp.next;
        }
    }

}
