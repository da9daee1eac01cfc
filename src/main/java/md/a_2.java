package md;

/**
 * The marker the app.api listener interfaces extend (a scrambled name kept as the files name it); it carries no
 * members.
 */
public interface a_2 {
}
