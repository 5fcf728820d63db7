/*
 * Skips the app's own class map and always loads the classes from the server tree, then shows them
 * the same way ClassesActivity does.
 */
package letest.ncertbooks;

/**
 * The classes of a category always from the server's category tree, as ClassesActivity shows
 * them; for the book sets whose classes the app does not list itself.
 */
public class ClassesDynamicActivity extends ClassesActivity {

    @Override
    protected void loadClasses() {
        loadClassesFromServer();
    }
}
