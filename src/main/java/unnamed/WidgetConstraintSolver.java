/*
 * applyMatchParent fixes the edge anchors of a MATCH_PARENT child at constant positions inside its
 * parent, for each axis the parent does not wrap. hasFlag tests whether every bit of a flag is set
 * in a mask.
 */
package unnamed;

public class WidgetConstraintSolver {

    static boolean[] flags = new boolean[3];

    // Pins a MATCH_PARENT widget to the parent's bounds in each dimension the parent does not wrap.
    static void applyMatchParent(d12 layout, rp6 system, c12 widget) {
        // Both markers reset to -1 and become 2 only for the axes handled below.
        widget.t = -1;
        widget.u = -1;
        if (layout.b0[0] != c12.b.WRAP_CONTENT && widget.b0[0] == c12.b.MATCH_PARENT) {
            int left = widget.Q.g;
            int right = layout.a0() - widget.S.g;
            widget.Q.i = system.q(widget.Q);
            widget.S.i = system.q(widget.S);
            system.f(widget.Q.i, left);
            system.f(widget.S.i, right);
            widget.t = 2;
            widget.U0(left, right);
        }
        if (layout.b0[1] != c12.b.WRAP_CONTENT && widget.b0[1] == c12.b.MATCH_PARENT) {
            int top = widget.R.g;
            int bottom = layout.z() - widget.T.g;
            widget.R.i = system.q(widget.R);
            widget.T.i = system.q(widget.T);
            system.f(widget.R.i, top);
            system.f(widget.T.i, bottom);
            if (widget.n0 > 0 || widget.Z() == 8) {
                widget.U.i = system.q(widget.U);
                system.f(widget.U.i, top + widget.n0);
            }
            widget.u = 2;
            widget.l1(top, bottom);
        }
    }

    public static final boolean hasFlag(int mask, int flag) {
        // Every bit of flag must be present: hasFlag(0b0110, 0b0010) is true, hasFlag(0b0110,
        // 0b0011) is false, and a flag of 0 always gives true.
        return (mask & flag) == flag;
    }

}
