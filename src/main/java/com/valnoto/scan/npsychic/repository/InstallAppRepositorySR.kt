/*
 * Keeps a RemoteDataSourceSR from its constructor but declares no operations.
 */
package com.valnoto.scan.npsychic.repository

import com.valnoto.scan.npsychic.repository.datasource.RemoteDataSourceSR

class InstallAppRepositorySR(private val remoteDataSource: RemoteDataSourceSR) {
}
