/*
 * Forwards an update-status request to RemoteDataSourceSR.getUpdateStatu and returns its
 * ResultDataSR unchanged; the repository adds no logic or state of its own.
 */
package com.valnoto.scan.npsychic.repository

import com.valnoto.scan.npsychic.bean.UpdateBeanSR
import com.valnoto.scan.npsychic.bean.UpdateRequestSR
import com.valnoto.scan.npsychic.bean.base.ResultDataSR
import com.valnoto.scan.npsychic.repository.datasource.RemoteDataSourceSR

class MainRepositorySR(private val mainDatasource: RemoteDataSourceSR) {
    suspend fun getUpdate(body: UpdateRequestSR): ResultDataSR<UpdateBeanSR> = mainDatasource.getUpdateStatu(body)
}
