/*
 * Copies the product id and type from an in-app config entity into an InAppProduct.
 */
package app.promos.mapper

import billing.inapp.InAppProduct
import com.dradario.custompromos.config.entities.data.inapp.InAppEntity

class InAppMapper {

    fun toInAppData(dataEntity: InAppEntity) = InAppProduct(
        productId = dataEntity.productId,
        productType = dataEntity.productType
    )
}
