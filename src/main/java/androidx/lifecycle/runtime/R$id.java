/*
 * Holds the integer view ID under which a view tree's lifecycle owner is stored.
 */
package androidx.lifecycle.runtime;

public final class R$id {
    public static final int view_tree_lifecycle_owner = 2131231268;
}
