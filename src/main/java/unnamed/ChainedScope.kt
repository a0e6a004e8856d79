/*
 * Combines several ScopeContributor instances into one by calling every wrapped contributor in
 * list order for each operation. The add methods hand the same result collection to each
 * contributor in turn, so each one appends after those before it. Name queries join the lists of
 * all contributors, and transformProperty passes the property through them like a pipeline.
 */
package unnamed

class ChainedScope(inner: List<ScopeContributor>) : ScopeContributor {
  private val scopes: List<ScopeContributor> = inner

  context(LazyContext)
  override fun addFunctions(
    thisDescriptor: ClassDescriptor,
    name: Name,
    result: Collection<FunctionDescriptor>
  ) {
    // The same result instance goes to every contributor in order, so later contributors see
    // entries added by earlier ones.
    scopes.forEach { scope -> scope.addFunctions(thisDescriptor, name, result) }
  }

  context(LazyContext)
  override fun getFunctionNames(
    thisDescriptor: ClassDescriptor
  ): List<Name> {
    val result = mutableListOf<Name>()
    // Names are joined without removing duplicates, so a name returned by two contributors appears
    // twice; with no contributors the list is empty.
    scopes.forEach { scope -> result += scope.getFunctionNames(thisDescriptor) }
    return result
  }

  context(LazyContext)
  override fun transformProperty(
    thisDescriptor: ClassDescriptor,
    propertyDescriptor: PropertyDescriptor
  ): PropertyDescriptor {
    // Each contributor gets the previous one's output: with scopes [A, B] the result is
    // B(A(propertyDescriptor)), and with no scopes the input comes back unchanged.
    var property = propertyDescriptor
    scopes.forEach { scope ->
      property = scope.transformProperty(thisDescriptor, property)
    }
    return property
  }

  context(LazyContext)
  override fun addProperties(
    thisDescriptor: ClassDescriptor,
    result: MutableList<VariableDescriptor>
  ) {
    scopes.forEach { scope -> scope.addProperties(thisDescriptor, result) }
  }

  context(LazyContext)
  override fun getPropertyNames(
    thisDescriptor: ClassDescriptor
  ): List<Name> {
    val result = mutableListOf<Name>()
    scopes.forEach { scope -> result += scope.getPropertyNames(thisDescriptor) }
    return result
  }

  context(LazyContext)
  override fun addSyntheticFunctions(
    thisDescriptor: ClassDescriptor,
    name: Name,
    result: MutableCollection<FunctionDescriptor>
  ) {
    scopes.forEach { scope ->
      scope.addSyntheticFunctions(thisDescriptor, name, result)
    }
  }

  context(LazyContext)
  override fun addNestedClasses(
    thisDescriptor: ClassDescriptor,
    name: Name,
    result: MutableList<ClassDescriptor>
  ) {
    scopes.forEach { scope -> scope.addNestedClasses(thisDescriptor, name, result) }
  }

  context(LazyContext)
  override fun getClassifierNames(
    thisDescriptor: ClassDescriptor
  ): List<Name> {
    val result = mutableListOf<Name>()
    scopes.forEach { scope -> result += scope.getClassifierNames(thisDescriptor) }
    return result
  }
}
