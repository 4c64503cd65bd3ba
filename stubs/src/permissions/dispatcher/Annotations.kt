// Stand-in for PermissionsDispatcher's two annotations; no annotation processor runs, so the app
// calls the annotated methods itself.
package permissions.dispatcher

@Target(AnnotationTarget.CLASS)
annotation class RuntimePermissions

@Target(AnnotationTarget.FUNCTION)
annotation class NeedsPermission(vararg val value: String)
