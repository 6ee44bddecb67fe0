package app.archive;

/**
 * Tag type for the package-private DirectoryFilter constructor.
 */
interface Marker {
}
