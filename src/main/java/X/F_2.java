package X;

/**
 * A named marker object; only its identity and name matter.
 */
public final class F_2 {
    private final String name;

    public F_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
