/*
 * Declares Koin modules that register a shared feedback data source and repository, plus a view
 * model entry, all gathered in modules.
 */
package app.di.modules

import com.rwnanxas.yuetejs.mhshxas.SMXASHXRG
import app.feedback.data.repository.FeedbackRepository
import feedback.repository.remote.FeedbackRemoteDataSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val singleModule: Module = module {
    single { FeedbackRemoteDataSource() }
    // get() resolves the single data source registered above, so the repository and its callers
    // share one instance.
    single { FeedbackRepository(get()) }
}

val factoryModule: Module = module {
    viewModel { SMXASHXRG(get()) }
}

val modules: List<Module> = listOf(factoryModule, singleModule)
