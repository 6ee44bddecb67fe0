/*
 * Empty package-private interface; TaskQueue's package-private constructor takes one and ignores
 * it, and WorkerPool passes null.
 */
package app.page.load;

interface Sentinel {
}
