package component;

/** What a component is created with. */
public interface ComponentContext {
}
