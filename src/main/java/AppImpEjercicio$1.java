/**
 * Empty class whose only member is a package-private no-argument constructor; it holds no state or
 * behavior.
 */
class AppImpEjercicio$1 {
    AppImpEjercicio$1() {
    }
}
