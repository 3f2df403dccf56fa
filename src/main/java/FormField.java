// A form item that gives a named value.
public interface FormField {

    /**
     * Each implementation pairs one name with the value returned by getValue.
     */
    String getName();

    String getValue();
}
