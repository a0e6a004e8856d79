/*
 * Decodes the information field by handing a fresh StringBuilder and the value 5 to the general
 * decoder's decodeAllCodes, and returns what that call returns.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

final class FiveDigitDecoder extends InformationDecoder {

  FiveDigitDecoder(EncodedBits information) {
    super(information);
  }

  @Override
  public String decodeInformation() throws FormatException, NotFoundException {
    StringBuilder buff = new StringBuilder();
    return getGeneralDecoder().decodeAllCodes(buff, 5);
  }

  
}
