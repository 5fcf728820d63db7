package letest.ncertbooks.activity;

import letest.ncertbooks.ClassesDynamicActivity;

/**
 * The sections (category 997, sent as "cat_id") from the server's category tree, for the
 * flavours whose classes all come from the server.
 */
public class SectionClassDynamicActivity extends ClassesDynamicActivity {
}
