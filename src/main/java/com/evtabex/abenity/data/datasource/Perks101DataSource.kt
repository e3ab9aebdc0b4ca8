package com.evtabex.abenity.data.datasource

import com.evtabex.abenity.models.Perks101Model

 open class Perks101DataSource {


     /**
      * The domain is handed to getList unchanged.
      */
     open fun getPerks101(domain: String): List<Perks101Model> {
         return Perks101Model.getList(domain)
     }


}
