package unnamed

/**
 * Int wrapper; the companion defines the values 0, 1 and 2.
 */
@JvmInline
value class ItemState(private val value:Int){
   companion object{
       val first = ItemState(0)
       val second = ItemState(1)
       val third = ItemState(2)
   }
}
