package unnamed

/** What a geo report's fun fact is about: the distance the child rode in a vehicle, or the steps walked. */
enum class FunFactType {
    Vehicle,
    Steps,
}
