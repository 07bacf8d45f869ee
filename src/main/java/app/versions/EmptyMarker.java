/*
 * Declares nothing, so any use can depend only on its type.
 */
package app.versions;

public class EmptyMarker{
}
