package unnamed

/** The host of a promo landing's success screen (the Megafon landing's success keeps it while attached). */
interface SuccessScreenListener
